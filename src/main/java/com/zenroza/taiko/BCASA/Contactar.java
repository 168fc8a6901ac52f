/*
 * Fragment whose whole view is the contactar layout, inflated without attaching it to the
 * container, with no data loading or listeners of its own.
 */
package com.zenroza.taiko.BCASA;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroza.taiko.R;

/** How to reach the weather service: a text-only screen. */
public class Contactar extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contactar, container, false);
    }
}
