package com.pelvevan.design_system.atom

/**
 * How a group of buttons is laid out.
 */
enum class ButtonArrangement {
    HORIZONTAL,
}
