package com.sdk;

/** One of the goods that GamePlayerActivity keeps in its goods list. */
public class GameGoods {
}
