/*
 * Value class over the routing string; fromRoutingKey publishes its value unchanged.
 */
package draletra.events

final case class RoutingKey(value: String) extends AnyVal
