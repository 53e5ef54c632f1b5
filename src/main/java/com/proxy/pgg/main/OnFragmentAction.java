/*
 * Callbacks a fragment invokes on its host activity: placing fragments in the host's container
 * with a title, reporting the end of splash and login, image picking, action bar toggling, upload
 * queueing and location access.
 */
package com.proxy.pgg.main;

import android.support.v4.app.Fragment;

import com.google.android.gms.location.LocationClient;

public interface OnFragmentAction {
	
	public void addFragment(Fragment fragment, String fragmentTitle, String tag);

	public void replaceFragment(Fragment fragment, String fragmentTitle, String tag);
	
	public void replaceFragment(Fragment fragment, String fragmentTitle, String tag, boolean addToBackStack);
	
	public void splashEnd();

	public void loginEnd();
	
	public void loadGalleryImage();
	
	public void takeCameraImage();
	public void setActionBarEnable(boolean enable);
    public void queryNextFileToUpload();
    public LocationClient getLocation();
}
