/*
 * A host callback with one method that takes a Uri, the same shape as the listener nested in
 * DiscoverFragment.
 */
package com.cydatra.android.community.fragment;

import android.net.Uri;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity.
 */
public  interface OnIndexFragmentInteractionListener {
	public void onFragmentInteraction(Uri uri);
}
