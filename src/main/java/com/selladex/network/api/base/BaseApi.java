package com.selladex.network.api.base;

/**
 * Base of the app's server APIs.
 */
public abstract class BaseApi {
}
