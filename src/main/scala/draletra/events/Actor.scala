/*
 * Models an acting user with their roles and admin flag, plus circe JSON codecs keyed by field
 * name.
 */
package draletra.events

import io.circe.{Decoder, Encoder}
import io.circe.generic.semiauto.{deriveDecoder, deriveEncoder}

case class Actor(email: Email, role: Seq[Role.Value], isDraletraAdmin: Boolean)

object Actor {
  /**
   * Derivation requires Encoder and Decoder instances for Email and Role.Value to be in implicit
   * scope.
   */
  implicit lazy val encoder: Encoder[Actor] = deriveEncoder
  implicit lazy val decoder: Decoder[Actor] = deriveDecoder
}
