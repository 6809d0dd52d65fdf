package com.base.router.facade.service;

/**
 * Stand-in for the router library's object serialization service. Only string extras are routed
 * here, so no implementation is registered and the router hands out none.
 */
public interface SerializationService {
}
