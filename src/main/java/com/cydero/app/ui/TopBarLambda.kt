package com.cydero.app.ui
