/*
 * Stand-in for the maker's remote-object library rvs.roi (not available):
 * an object that has been registered with a server stub and travels as its reference.
 */
package rvs.roi;

public interface Referenceable {

	ObjectRef getObjectRef();
}
