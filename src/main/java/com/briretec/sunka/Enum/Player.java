package com.briretec.sunka.Enum;

/**
 * The player enum is used to track whose turn it is
 * e.g. A's turn or B's turn.
 *
 * @see ScreenState
 */
public enum Player {
    /**
     * A turn always belongs to exactly one of these two sides.
     */
    A,
    B,
}
