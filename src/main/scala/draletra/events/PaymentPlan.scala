/*
 * Holds a payment plan record and its circe JSON encoder and decoder, derived from the case class
 * fields.
 */
package draletra.events

import io.circe.{Decoder, Encoder}

/**
 * Because isTrialPlan is an Option, the derived decoder reads it as None when the JSON field is
 * absent or null.
 */
case class PaymentPlan(planModel: String, isTrialPlan: Option[Boolean], product: DraletraProduct.Value)

object PaymentPlan {
  implicit lazy val encoder: Encoder[PaymentPlan] = io.circe.generic.semiauto.deriveEncoder[PaymentPlan]
  implicit lazy val decoder: Decoder[PaymentPlan] = io.circe.generic.semiauto.deriveDecoder[PaymentPlan]
}
