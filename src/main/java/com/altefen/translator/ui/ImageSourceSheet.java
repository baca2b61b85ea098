/*
 * Shows a bottom sheet with a camera button and a gallery button. Either tap hands its id to the
 * activity hosting the sheet and then closes the sheet. The host must implement
 * OnImageSourceSelectedListener, because select casts the activity to it.
 */
package com.altefen.translator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.Ids;
import core.Layouts;

/** Bottom sheet that asks where the image comes from: camera (1001) or gallery (1002). */
public class ImageSourceSheet extends BottomSheetDialogFragment {

    /** Implemented by the activity that shows the sheet. */
    public interface OnImageSourceSelectedListener {
        void onImageSourceSelected(int id);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.imageSourceSheet, container, false);
        view.findViewById(Ids.cameraButton).setOnClickListener(v -> select(1001));
        view.findViewById(Ids.galleryButton).setOnClickListener(v -> select(1002));
        return view;
    }

    private void select(int id) {
        ((OnImageSourceSelectedListener) requireActivity()).onImageSourceSelected(id);
        dismiss();
    }
}
