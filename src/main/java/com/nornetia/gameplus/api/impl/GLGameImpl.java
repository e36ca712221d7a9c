package com.nornetia.gameplus.api.impl;

import com.nornetia.gameplus.api.GLGame;

/**
 * A concrete GLGame; it adds nothing to the inherited fields.
 */
public class GLGameImpl extends GLGame {
}
