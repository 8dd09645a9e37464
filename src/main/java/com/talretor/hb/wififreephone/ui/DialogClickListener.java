/*
 * Handles the two choices of the avatar dialog and dismisses the dialog afterwards in every case,
 * also for a view with neither id.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.talretor.hb.wififreephone.R;

import java.io.File;

/**
 * 换头像弹框: 相册选图(结果105)或拍照(结果104, 照片先写到cameraImageUri)
 */
class DialogClickListener implements View.OnClickListener {
	final PersonalScreen owner;

	DialogClickListener(PersonalScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.change_avatar) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			owner.startActivityForResult(intent, 105);
		} else if (v.getId() == R.id.take_picture) {
			// The photo goes to a fixed file, handbb/camera.jpg on external storage, so each new
			// shot overwrites the last one; the file's Uri is kept in owner.cameraImageUri so it
			// can be read after result 104.
			File dir = new File(Environment.getExternalStorageDirectory(), "handbb");
			dir.mkdirs();
			owner.cameraImageUri = Uri.fromFile(new File(dir, "camera.jpg"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.cameraImageUri);
			owner.startActivityForResult(intent, 104);
		}
		owner.dismissDialog();
	}
}
