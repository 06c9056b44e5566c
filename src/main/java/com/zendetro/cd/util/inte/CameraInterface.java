/*
 * Callbacks for picking an image: gallery result, camera result, crop done.
 */
package com.zendetro.cd.util.inte;

import android.content.Intent;

/**
 * 选图回调：相册返回、拍照返回、裁剪完成。
 */
public interface CameraInterface {

	void photo(Intent data);

	void camera(Intent data);

	void cut();
}
