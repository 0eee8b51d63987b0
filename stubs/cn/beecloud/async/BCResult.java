/*
 * Stand-in for BeeCloud's BCResult (not the vendor's code): what a BCCallback receives; a payment
 * request's result is a cn.beecloud.entity.BCPayResult.
 */
package cn.beecloud.async;

public interface BCResult {
}
