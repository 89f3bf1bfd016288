/*
 * Wraps a java.time.Instant and round-trips it through JSON as an ISO-8601 string.
 */
package draletra.events

import io.circe.{Decoder, Encoder}

import scala.util.Try

final case class Instant(value: java.time.Instant) extends AnyVal
object Instant {
  implicit lazy val encoder: Encoder[Instant] = a => io.circe.Json.fromString(a.value.toString)
  /**
   * Unparseable strings become decoding failures rather than thrown exceptions.
   */
  implicit lazy val decoder: Decoder[Instant] = Decoder.decodeString
    .emapTry(s => Try(Instant(java.time.Instant.parse(s))))
}
