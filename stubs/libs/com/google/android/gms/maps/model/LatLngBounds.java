/*
 * Stand-in for Google Maps' LatLngBounds: the box between a south-west and a north-east corner.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng pObjSouthwest, LatLng pObjNortheast) {
		southwest = pObjSouthwest;
		northeast = pObjNortheast;
	}

	/**
	 * Makes the smallest box holding every included point.
	 */
	public static final class Builder {

		private double mDblSouth = Double.POSITIVE_INFINITY, mDblWest = Double.POSITIVE_INFINITY,
				mDblNorth = Double.NEGATIVE_INFINITY, mDblEast = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng pObjPoint) {
			mDblSouth = Math.min(mDblSouth, pObjPoint.latitude);
			mDblNorth = Math.max(mDblNorth, pObjPoint.latitude);
			mDblWest = Math.min(mDblWest, pObjPoint.longitude);
			mDblEast = Math.max(mDblEast, pObjPoint.longitude);
			return this;
		}

		public LatLngBounds build() {
			if (mDblSouth > mDblNorth) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(mDblSouth, mDblWest), new LatLng(mDblNorth, mDblEast));
		}
	}
}
