package draletra.events

import scala.language.implicitConversions

/**
 * The key an event is published under: `implicitly[RoutingKeyProvider[E]].routingKey(event)`.
 * A fixed key overrides the bare routingKey; a key read off the event is a function literal.
 */
trait RoutingKeyProvider[T] {
  def routingKey: String
  def routingKey(event: T): String = routingKey
}

object RoutingKeyProvider {
  implicit def fromRoutingKey[T](keyOf: T => RoutingKey): RoutingKeyProvider[T] = new RoutingKeyProvider[T] {
    def routingKey: String =
      throw new UnsupportedOperationException("This routing key depends on the event: call routingKey(event)")
    override def routingKey(event: T): String = keyOf(event).value
  }

  implicit def fromRoutingProps[T](propsOf: T => RoutingProps): RoutingKeyProvider[T] =
    fromRoutingKey(propsOf.andThen(_.routingKey))
}
