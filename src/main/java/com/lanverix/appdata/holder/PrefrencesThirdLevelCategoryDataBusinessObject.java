package com.lanverix.appdata.holder;

/**
 * Third-level category node, the leaf of the category tree.
 */
public class PrefrencesThirdLevelCategoryDataBusinessObject extends PrefrencesDataBusinessObject
{
}
