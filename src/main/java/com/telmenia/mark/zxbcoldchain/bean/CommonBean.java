package com.telmenia.mark.zxbcoldchain.bean;

import java.io.Serializable;

/** Empty row of the placeholder lists. */
public class CommonBean implements Serializable {
}
