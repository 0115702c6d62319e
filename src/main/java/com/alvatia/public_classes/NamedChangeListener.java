/*
 * Named listener told when the profiles and states lists change.
 */
package com.alvatia.public_classes;

import java.util.List;

public interface NamedChangeListener {
	String getName();
	
	void onListsChanged(List profiles, List states);
}
