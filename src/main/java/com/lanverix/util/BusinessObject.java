package com.lanverix.util;

/**
 * Business objects act as a transformation layer between data access and presentation layer.
 * 
 *
 */
public interface BusinessObject {
}
