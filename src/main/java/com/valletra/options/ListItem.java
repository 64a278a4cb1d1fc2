/*
 * Lets the manage list tell section headers from playlist rows by asking isSection.
 */
package com.valletra.options;

interface ListItem {
    boolean isSection();
}
