/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talretor.hb.wififreephone.ui.adapter;

class EmptyPlaceholder {
}
