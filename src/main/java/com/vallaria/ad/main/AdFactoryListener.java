package com.vallaria.ad.main;

/**
 * An IAdFactoryListener with empty methods, to override only the one needed.
 */
public abstract class AdFactoryListener implements IAdFactoryListener {
    @Override
    public void onAdFactory(IAdFactory_ factory, String adPlaceId) {
    }

    @Override
    public void onAdFactory(IAdFactory_ factory, String adPlaceId, int positionType) {
    }
}
