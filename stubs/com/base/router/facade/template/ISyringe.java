package com.base.router.facade.template;

/**
 * Stand-in for the router library's injector type: a generated {@code <Target>$$Router$$Autowired}
 * class fills the target's fields from its intent extras.
 */
public interface ISyringe {

    void inject(Object target);
}
