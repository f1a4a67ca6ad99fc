/*
 * Empty class that declares no fields or methods of its own.
 */
package com.telmenia.mark.zxbcoldchain.network.volley;

public class BaseVO {
}
