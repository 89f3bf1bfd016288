/*
 * Wraps an Int attempt count and converts it to and from a bare JSON number through circe.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class AttemptNumber(value: Int) extends AnyVal
object AttemptNumber {
  implicit lazy val encoder: Encoder[AttemptNumber] = (a: AttemptNumber) => Json.fromInt(a.value)
  implicit lazy val decoder: Decoder[AttemptNumber] = Decoder.decodeInt.map(AttemptNumber(_))
}
