package draletra.events

import io.circe.parser.decode
import io.circe.syntax._
import io.circe.{Decoder, Encoder, Json}
import org.junit.jupiter.api.Assertions.assertEquals

/**
 * Test helpers: a fixed time and UUID, a round trip through a type's own codecs, and an event's routing key
 * as a caller reads it.
 */
object Checks {
  val now: Timestamp = Instant(java.time.Instant.parse("2026-12-14T10:00:00Z"))
  val uuid: java.util.UUID = java.util.UUID.fromString("7d444840-9dc0-11d1-b245-5ffdce74fad2")

  /** Encodes the value, decodes the JSON text with the type's own Decoder, expects the same value; returns the JSON. */
  def roundTrip[E: Encoder: Decoder](value: E): Json = {
    val json = value.asJson
    assertEquals(Right(value), decode[E](json.noSpaces))
    json
  }

  def routingKey[E: RoutingKeyProvider](event: E): String = implicitly[RoutingKeyProvider[E]].routingKey(event)
}
