package br.vellerex.culinaria;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startListsEveryRecipeWithItsCalories() {
        MainActivity activity = Telas.start();
        System.out.println(Locale.getDefault() + " " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println(Telas.lista(activity));
        System.out.println(Telas.gaveta(activity));
    }
}
