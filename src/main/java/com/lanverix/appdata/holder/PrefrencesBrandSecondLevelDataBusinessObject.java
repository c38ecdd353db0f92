package com.lanverix.appdata.holder;

/**
 * Second-level brand node, the leaf of the brand tree.
 */
public class PrefrencesBrandSecondLevelDataBusinessObject extends PrefrencesDataBusinessObject
{
}
