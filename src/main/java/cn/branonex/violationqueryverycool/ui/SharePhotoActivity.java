/*
 * Gives photo activities the same share handling as ShareActivity: ShareClient is released on
 * resume and receives activity results, and the subclass's ShareHelper is reset on destroy.
 */
package cn.branonex.violationqueryverycool.ui;

import android.content.Intent;
import android.view.View;

import cn.branonex.violationqueryverycool.common.share.ShareHelper;

import com.dratetia.clshare.core.ShareClient;

public abstract class SharePhotoActivity extends PhotoActivity {

	protected ShareHelper shareHelper;

	@Override
	protected void onResume() {
		super.onResume();
		ShareClient.getInstance().release();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shareHelper != null) {
			shareHelper.reset();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareClient.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Empty click handler; subclasses override it to handle clicks.
	 */
	@Override
	public void onClick(View v) {
	}
}
