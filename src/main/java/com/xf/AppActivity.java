/*
 * Hosts the cocos2d-x game activity and wires in the SDK layer. onCreate builds RaldeRoImplement,
 * gives it this activity, passes it to XFGame.Init, then starts the voice SDK. Each later
 * lifecycle callback runs the framework method first, then forwards to the same delegate.
 */
package com.xf;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.RaldeRo.RaldeRoImplement;
import com.xf.Plugins.sdk.XFSdkDelegate;
import com.yunva.im.sdk.lib.YvLoginInit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

	/**
	 * Assigned in onCreate; the lifecycle forwards below rely on it already being set.
	 */
	private XFSdkDelegate xfSdkDelegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		xfSdkDelegate = new RaldeRoImplement();
		// Runs before XFGame.Init so the delegate already holds the activity and its registered
		// SDK receiver when it is handed over.
		xfSdkDelegate.onCreate(this);
		XFGame.Init(this, xfSdkDelegate, null);
		//初始化语音SDK
		YvLoginInit.initApplicationOnCreate(this.getApplication(), "YOUR_YUNVA_APP_ID");
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// AppActivity should use 16-bit depth buffer (might be enough)
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected  void onStart() {
		super.onStart();
		xfSdkDelegate.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		xfSdkDelegate.onStop();
	}
	@Override
	protected  void onResume() {
		super.onResume();
		xfSdkDelegate.onResume();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		xfSdkDelegate.onRestart();
	}
	@Override
	protected  void onPause() {
		super.onPause();
		xfSdkDelegate.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwarding lets the delegate unregister its SDK event receiver.
		xfSdkDelegate.onDestroy();
	}
	@Override
	protected  void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		xfSdkDelegate.onNewIntent(intent);
	}
}
