/*
 * Defines the two JSON event payloads of the system augment flow. One carries a tool's pattern as
 * first described, the other the fuller rule-level record of a pattern. Each companion derives a
 * circe encoder and decoder from the case class fields and supplies a fixed routing key through
 * RoutingKeyProvider.
 */
package draletra.events.system

import java.util.UUID

import draletra.events.{EnrichedExamples, EventPayload, OriginalParameter, RoutingKeyProvider, Timestamp}
import io.circe.generic.semiauto._
import io.circe.{Decoder, Encoder}

object Augment {

  /**
   * Languages and keywords are Sets, so duplicate entries collapse and their order is not kept.
   */
  final case class OriginalPattern(toolUuid: UUID,
                                   toolName: String,
                                   toolVersion: String,
                                   patternInternalId: String,
                                   patternToollessInternalId: String,
                                   patternTitle: String,
                                   patternLanguages: Set[String],
                                   patternKeywords: Set[String],
                                   patternDescription: Option[String],
                                   patternExplanation: Option[String],
                                   parameters: List[OriginalParameter],
                                   timestamp: Timestamp)
      extends EventPayload

  object OriginalPattern {
    /**
     * Semiauto derivation turns each field name into a JSON key, so renaming a field changes the
     * wire format. It also needs implicit codecs for UUID, OriginalParameter and Timestamp in
     * scope. Being lazy, each codec is built on first use.
     */
    implicit lazy val encoder: Encoder[OriginalPattern] = deriveEncoder[OriginalPattern]
    implicit lazy val decoder: Decoder[OriginalPattern] = deriveDecoder[OriginalPattern]

    implicit lazy val routingKeyProvider: RoutingKeyProvider[OriginalPattern] =
      new RoutingKeyProvider[OriginalPattern] {
        // The key is a fixed literal that differs from EnrichedPattern's, so the two payloads can
        // be told apart by key alone.
        override def routingKey: String = "system.augment.originalPattern"
      }
  }

  /**
   * Languages and tags are Lists, so order and duplicates survive encoding, unlike the Sets in
   * OriginalPattern.
   */
  final case class EnrichedPattern(toolUuid: UUID,
                                   internalId: String,
                                   ruleName: String,
                                   description: String,
                                   rationale: String,
                                   solution: String,
                                   languages: List[String],
                                   examples: Option[EnrichedExamples],
                                   category: String,
                                   subCategory: Option[String],
                                   severity: String,
                                   tags: List[String],
                                   estimatedFixTime: Long,
                                   timestamp: Timestamp)
      extends EventPayload

  object EnrichedPattern {
    /**
     * Derivation here also needs an implicit codec for EnrichedExamples.
     */
    implicit lazy val encoder: Encoder[EnrichedPattern] = deriveEncoder[EnrichedPattern]
    implicit lazy val decoder: Decoder[EnrichedPattern] = deriveDecoder[EnrichedPattern]

    implicit lazy val routingKeyProvider: RoutingKeyProvider[EnrichedPattern] =
      new RoutingKeyProvider[EnrichedPattern] {
        override def routingKey: String = "system.augment.enrichedPattern"
      }
  }

}
