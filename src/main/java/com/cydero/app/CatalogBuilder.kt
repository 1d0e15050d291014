package com.cydero.app
