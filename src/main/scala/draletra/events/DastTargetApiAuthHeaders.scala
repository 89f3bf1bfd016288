/*
 * Wraps header names and values as typed strings whose circe codecs read and write each as a bare
 * JSON string. The map codecs build on these to turn a header map into one JSON object keyed by
 * plain names, and back.
 */
package draletra.events

import io.circe._

object DastTargetApiAuthHeaders {
  final case class Name(value: String) extends AnyVal
  object Name {
    implicit lazy val encoder: Encoder[Name] = new Encoder[Name] { final def apply(a: Name): Json = Json.fromString(a.value) }
    /**
     * Non-string JSON fails to decode, as decodeString requires a string.
     */
    implicit lazy val decoder: Decoder[Name] = Decoder.decodeString.map(Name.apply)
  }

  final case class Value(value: String) extends AnyVal
  object Value {
    implicit lazy val encoder: Encoder[Value] = new Encoder[Value] { final def apply(a: Value): Json = Json.fromString(a.value) }
    implicit lazy val decoder: Decoder[Value] = Decoder.decodeString.map(Value.apply)
  }

  // Headers are encoded as a JSON object keyed by the plain header name
  implicit lazy val mapEncoder: Encoder[Map[Name, Value]] = Encoder
    .encodeMap[String, Value](KeyEncoder.encodeKeyString, Value.encoder)
    .contramap[Map[Name, Value]](_.map { case (k, v) => k.value -> v })

  /**
   * Each key string is rewrapped as a Name, so decoding reverses mapEncoder.
   */
  implicit lazy val mapDecoder: Decoder[Map[Name, Value]] = Decoder
    .decodeMap[String, Value](KeyDecoder.decodeKeyString, Value.decoder)
    .map(_.map { case (k, v) => Name(k) -> v })
}
