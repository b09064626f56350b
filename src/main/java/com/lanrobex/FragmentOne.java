/*
 * Supplies a view inflated from the cabinet_list layout; attachToRoot is false, so the fragment
 * machinery adds it to the container.
 */
package com.lanrobex;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentOne extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cabinet_list, container, false);
        return view;

    }
}
