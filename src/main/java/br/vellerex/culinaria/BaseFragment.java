package br.vellerex.culinaria;

import android.support.v4.app.Fragment;

/**
 * The fragments shown in MainActivity's content frame.
 */
public class BaseFragment extends Fragment {
}
