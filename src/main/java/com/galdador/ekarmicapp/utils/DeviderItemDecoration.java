/*
 * Adds nothing to DividerItemDecoration: the context and orientation, such as VERTICAL for lines
 * between rows, pass straight through.
 */
package com.galdador.ekarmicapp.utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

public class DeviderItemDecoration extends DividerItemDecoration {

    public DeviderItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
