package com.vallaria.ad.main;

/**
 * Gets the network factories chosen for a position, one call per network.
 */
public interface IAdFactoryListener {
    void onAdFactory(IAdFactory_ factory, String adPlaceId);

    void onAdFactory(IAdFactory_ factory, String adPlaceId, int positionType);
}
