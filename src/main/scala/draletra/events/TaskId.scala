/*
 * Wraps a Long task identifier that circe writes as a bare number, not an object.
 */
package draletra.events

import io.circe.{Decoder, Encoder, Json}

final case class TaskId(value: Long) extends AnyVal

object TaskId {
  implicit lazy val encoder: Encoder[TaskId] = a => Json.fromLong(a.value)
  implicit lazy val decoder: Decoder[TaskId] = Decoder.decodeLong.map(TaskId(_))
}
