package com.lanverix.appdata.holder;

/**
 * Second-level brand node of the wish list, the leaf of its tree.
 */
public class WishListBrandSecondLevelBusinessObject extends PrefrencesDataBusinessObject
{
}
