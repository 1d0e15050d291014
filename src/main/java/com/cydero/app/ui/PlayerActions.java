package com.cydero.app.ui;

/**
 * Declares no members, so implementing it imposes no obligations.
 */
public interface PlayerActions {
}
