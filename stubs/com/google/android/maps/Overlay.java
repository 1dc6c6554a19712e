// Stand-in for Google Maps v1 (com.google.android.maps), which is not served: an overlay draws nothing here.
package com.google.android.maps;

public abstract class Overlay {
}
