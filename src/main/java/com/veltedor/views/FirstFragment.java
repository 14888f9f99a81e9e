/*
 * Inflates the first gesture-slide page and picks its image from the device locale. The English
 * image is used only when the language code is "en"; every other language gets the default image.
 */
package com.veltedor.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellevio.zerowatch.R;

import java.util.Locale;

public class FirstFragment extends Fragment {
    ImageView img_icon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gesture_slide_first, null);
        img_icon = (ImageView) v.findViewById(R.id.img_item01);
        Locale locale = getActivity().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Only the language part is compared, so any English region variant matches.
        if (language.equals("en")) {
            img_icon.setImageResource(R.drawable.item01_en);
        } else {
            img_icon.setImageResource(R.drawable.item01);
        }
        return v;
    }
}
