package com.solmeza.multi.entity;

/**
 * The band resumes its own exercise exchange; Gson payload whose fields no caller reads.
 */
public class SwitchDataBleRestore {
}
