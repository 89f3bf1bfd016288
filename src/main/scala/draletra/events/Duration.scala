/*
 * Wraps a finite duration and carries it in JSON as text such as "5 seconds", which the decoder
 * reads back.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

import scala.concurrent.duration.FiniteDuration
import scala.util.Try

final case class Duration(value: FiniteDuration) extends AnyVal

object Duration {
  implicit lazy val encoder: Encoder[Duration] = new Encoder[Duration] {
    override def apply(a: Duration): Json = Json.fromString(a.value.toString())
  }

  implicit lazy val decoder: Decoder[Duration] =
    // Parsing is case-insensitive, so "5 SECONDS" decodes as 5 seconds; failed parses become
    // decode errors.
    Decoder.decodeString.emapTry(s => Try(scala.concurrent.duration.Duration.apply(s.toLowerCase)).map { d => Duration(FiniteDuration(d.length, d.unit)) })
}
