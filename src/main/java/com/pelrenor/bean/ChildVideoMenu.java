package com.pelrenor.bean;

/**
 * An entry of VideoMenu.child, kept inside VideoMenu's CHILD column. No caller reads its fields.
 */
public class ChildVideoMenu {
}
