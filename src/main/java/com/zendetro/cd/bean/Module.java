package com.zendetro.cd.bean;

/**
 * A placeholder entry of the fishing and photo home lists.
 */
public class Module {
}
