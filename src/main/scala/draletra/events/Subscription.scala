/*
 * Pairs a subscription id with a payment plan, with circe JSON codecs derived from the case class
 * fields.
 */
package draletra.events

import io.circe.generic.semiauto._
import io.circe.{Decoder, Encoder}

case class Subscription(subscriptionId: SubscriptionId, paymentPlan: PaymentPlan)

object Subscription {
  /**
   * Derived codecs use field names as JSON keys and need codecs for SubscriptionId and PaymentPlan
   * in implicit scope.
   */
  implicit lazy val encoder: Encoder[Subscription] = deriveEncoder[Subscription]
  implicit lazy val decoder: Decoder[Subscription] = deriveDecoder[Subscription]
}
