package com.telmenia.mark.zxbcoldchain.network;

public class NetValue {
}
