/*
 * Fills a RecyclerView list with dictionary entries, where each DictionaryModel becomes one
 * inflated row showing part-of-speech headings, definitions, examples and synonym chips.
 * onCreateViewHolder inflates the row, and DictionaryHolder looks up its views once.
 * onBindViewHolder passes the holder and the model at that position to arrangeDetails, which first
 * clears and hides everything and then walks each non-null part-of-speech list of the model's
 * meaning in a fixed order, appending text as it goes. Each part of speech has its own marker,
 * such as "-" for adjectives or "*" for nouns, which is put before its heading, definitions,
 * examples and chips so the lines can be matched up. Synonym strings are split on commas, and each
 * piece becomes a TextView added to the holder's grid, mostly through addSynonymChip.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.dictionary

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.Welnofen.speechtotext.typebyvoice.R

/**
 * getItemCount and onBindViewHolder read dictionaryModels directly, so after a new list is
 * assigned or the list is changed, the owner must call one of RecyclerView's notify methods before
 * the rows reflect it. The adapter's own context, not the parent's, creates every chip TextView
 * and shows the Toasts from the transitive-verb and adverb sections.
 */
class DictionaryAdapter(
    var dictionaryModels: List<DictionaryModel>,
    var context: Context
) : RecyclerView.Adapter<DictionaryAdapter.DictionaryHolder>() {

    /**
     * Each view is looked up once when the row is created and reused on every bind. arrangeDetails
     * shows or hides the three section layouts Deflay, Examplay and SynMain, while the content
     * goes into the text views and the DynamicSynonyms grid.
     */
    class DictionaryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is the only nullable field. The noun and interrogative sections dereference it with
         * !!, so if the layout lacks this id, that section stops at its first synonym and its
         * catch block prints the stack trace.
         */
        var Syno: TextView? = itemView.findViewById(R.id.synonyms)
        var Defination: TextView = itemView.findViewById(R.id.defination)
        var Example: TextView = itemView.findViewById(R.id.example)
        var Type: TextView = itemView.findViewById(R.id.type)
        var DynamicSynonyms: GridLayout = itemView.findViewById(R.id.synonymslayout)
        var Deflay: LinearLayout = itemView.findViewById(R.id.definitionlayout)
        var Examplay: LinearLayout = itemView.findViewById(R.id.examplelayout)
        var SynMain: LinearLayout = itemView.findViewById(R.id.synonymslayoutmain)
    }


    /**
     * attachToRoot is false because RecyclerView adds the row itself; passing parent still lets
     * the row's root layout parameters be resolved against the list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DictionaryHolder {
        val inflater =
            LayoutInflater.from(parent.context).inflate(R.layout.dictonaryitem, parent, false)
        return DictionaryHolder(inflater)
    }

    /**
     * Holders are reused, so arrangeDetails must clear whatever text and synonym views the
     * previous item left in this holder.
     */
    override fun onBindViewHolder(holder: DictionaryHolder, position: Int) {
        // RecyclerView supplies a position in 0 until getItemCount(), so it indexes
        // dictionaryModels directly with no bounds check.
        arrangeDetails(holder, dictionaryModels[position])

    }

    /**
     * Builds one synonym TextView and appends it to the DynamicSynonyms grid. The symbol is put in
     * front with no separator: symbol "*" and text "dog" give "*dog", while callers passing "v- "
     * get "v- dog". The text is not trimmed, so splitting "quick, fast" yields a second chip "-
     * fast" with its leading space kept.
     */
    private fun addSynonymChip(holder: DictionaryHolder, text: String, symbol: String) {

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes pixels, so the 10px left and 5px other margins, like the 4px padding
        // below, are not scaled by screen density.
        layoutParams.setMargins(10, 5, 5, 5)
        val txtView = TextView(context)
        txtView.text = "$symbol$text"
        txtView.layoutParams = layoutParams
        // The float overload sets the size in sp, so this text follows the user's font-size
        // setting.
        txtView.textSize = 14f
        txtView.setPadding(4, 4, 4, 4)
        holder.DynamicSynonyms.addView(txtView)
        // This runs for every chip, so the synonyms section becomes visible as soon as any part of
        // speech adds one, undoing the GONE set at the start of arrangeDetails.
        holder.SynMain.visibility = View.VISIBLE
    }

    override fun getItemCount(): Int {
        return dictionaryModels.size
    }




    /**
     * Rebuilds a row from one model. After the reset, all the remaining work sits inside the
     * meaning null check, so a model with no meaning leaves a blank row with every section hidden.
     * Each non-null part-of-speech list appends one heading line to Type, even when the list is
     * empty. A section layout turns VISIBLE only when a real definition, example or chip is added.
     * Placeholder text such as "definition not found" is therefore seen only if some other entry
     * has already made that section visible.
     */
    private fun arrangeDetails(holder: DictionaryHolder, dictionaryModel: DictionaryModel) {
        // Everything below appends, so the three text views and the chip grid are cleared first,
        // and their sections hidden until something is added. Without this, a recycled row would
        // show the previous word's text plus the new one.
        holder.Type.text = ""
        holder.Example.text = ""
        holder.Defination.text = ""
        holder.DynamicSynonyms.removeAllViews()
        holder.Deflay.visibility = View.GONE
        holder.Examplay.visibility = View.GONE
        holder.SynMain.visibility = View.GONE

        // This brace encloses every section down to abbreviation, so the later meaning!!
        // dereferences run only once meaning is known to be non-null.
        if(dictionaryModel.meaning != null){
        // Adjectives are the only section without a try block, so an exception here propagates out
        // of onBindViewHolder. Null definitions and examples are skipped here rather than replaced
        // with placeholder text.
        if (dictionaryModel.meaning!!.adjective != null) {
            holder.Type.append("-Adjective \n")
            for (x in 0 until dictionaryModel.meaning!!.adjective!!.size) {
                if (dictionaryModel.meaning!!.adjective!![x].definition != null) {
                    holder.Deflay.visibility = View.VISIBLE
                    // A definition "bright" appends "- bright \n ", so the next appended
                    // definition begins after a leading space: "- bright \n - dull \n ".
                    holder.Defination.append("- " + dictionaryModel.meaning!!.adjective!![x].definition + " \n ")
                }
                if (dictionaryModel.meaning!!.adjective!![x].example != null) {
                    holder.Examplay.visibility = View.VISIBLE
                    holder.Example.append("- " + dictionaryModel.meaning!!.adjective!![x].example + ". \n")
                }
                if (dictionaryModel.meaning!!.adjective!![x].synonyms != null) {

                    if (dictionaryModel.meaning!!.adjective!!.size > 0) {
                        for (synonyms in dictionaryModel.meaning!!.adjective!![x].synonyms!!) {
                            if (synonyms != null) {
                                // One synonym string can hold several comma-separated words;
                                // "happy,glad" becomes the two chips "-happy" and "-glad".
                                for (items in synonyms.split(",")) {
                                    addSynonymChip(holder, items, "-")
                                }

                            }
                        }
                    } else {
                        for (i in 0 until dictionaryModel.meaning!!.adjective!![x].synonyms!!.size) {
                            Log.d("this_", "- else" + i + "work")
                            for (qq in dictionaryModel.meaning!!.adjective!![i].synonyms.toString()
                                .split(",")) {
                                holder.Syno!!.append("-" + qq + "\n")
                            }
                        }

                    }


                }
            }
        }
        // Exceptions in this section are shown as a short Toast reading "Trans" followed by the
        // exception message. Text appended before the failure stays, and binding continues with
        // the adverb section.
        if (dictionaryModel.meaning!!.transitiveVerb != null) {
            try {

                // The "^" marker is repeated on this section's definitions, examples (which end in
                // ". \n") and chips.
                holder.Type.append("^ TransitiveVerb \n")
                for (x in 0 until dictionaryModel.meaning!!.transitiveVerb!!.size) {
                    if (dictionaryModel.meaning!!.transitiveVerb!![x].definition != null) {
                        holder.Deflay.visibility = View.VISIBLE
                        holder.Defination.append("^ " + dictionaryModel.meaning!!.transitiveVerb!![x].definition + " \n ")
                    }
                    if (dictionaryModel.meaning!!.transitiveVerb!![x].example != null) {
                        holder.Examplay.visibility = View.VISIBLE
                        holder.Example.append("^ " + dictionaryModel.meaning!!.transitiveVerb!![x].example + ". \n")
                    }
                    if (dictionaryModel.meaning!!.transitiveVerb!![x].synonyms != null) {
                        if (dictionaryModel.meaning!!.transitiveVerb!!.size > 0) {
                            for (synonyms in dictionaryModel.meaning!!.transitiveVerb!![x].synonyms!!) {

                                if (synonyms != null) {
                                    for (items in synonyms.split(",")) {
                                        addSynonymChip(holder, items, "^")
                                    }

                                }
                            }
                        }

                    }

                }
            } catch (e: java.lang.Exception) {
                Toast.makeText(context, "Trans" + e.message, Toast.LENGTH_SHORT).show()
            }
        }

        // Adverb entries contribute only definitions and examples, and any synonyms on them are
        // not read. Their examples get no period appended, unlike every other section. An
        // exception here shows a Toast prefixed "Adverb".
        if (dictionaryModel.meaning!!.adverb != null) {
            try {

                holder.Type.append("~ Adverb \n")
                for (x in 0 until dictionaryModel.meaning!!.adverb!!.size) {
                    if (dictionaryModel.meaning!!.adverb!![x].definition != null) {
                        holder.Deflay.visibility = View.VISIBLE
                        holder.Defination.append("~ " + dictionaryModel.meaning!!.adverb!![x].definition + " \n ")
                    }
                    if (dictionaryModel.meaning!!.adverb!![x].example != null) {
                        holder.Examplay.visibility = View.VISIBLE
                        holder.Example.append("~ " + dictionaryModel.meaning!!.adverb!![x].example + "\n")
                    }
                }
            } catch (e: java.lang.Exception) {
                Toast.makeText(context, "Adverb" + e.message, Toast.LENGTH_SHORT).show()
            }
        }

        // From nouns onward, a null definition or example appends a "not found" placeholder
        // without changing visibility. For example, two entries, the first with definition "a pet"
        // and no example and the second with neither, leave Defination as "* a pet \n * definition
        // not found \n " and Example as "* example not found.\n " twice, with the examples section
        // still GONE unless another section shows it.
        if (dictionaryModel.meaning!!.noun != null) {
            try {
                holder.Type.append("* Noun \n")
                for (x in 0 until dictionaryModel.meaning!!.noun!!.size) {
                    if (dictionaryModel.meaning!!.noun!![x].definition != null) {
                        holder.Deflay.visibility = View.VISIBLE
                        holder.Defination.append("* " + dictionaryModel.meaning!!.noun!![x].definition + " \n ")
                    } else {
                        holder.Defination.append("* definition not found \n ")
                    }
                    if (dictionaryModel.meaning!!.noun!![x].example != null) {
                        holder.Examplay.visibility = View.VISIBLE
                        holder.Example.append("* " + dictionaryModel.meaning!!.noun!![x].example + ".\n ")
                    } else {
                        holder.Example.append("* example not found.\n ")
                    }
                    if (dictionaryModel.meaning!!.noun!![x].synonyms != null) {

                        if (dictionaryModel.meaning!!.noun!!.size > 0) {
                            for (synonyms in dictionaryModel.meaning!!.noun!![x].synonyms!!) {
                                if (synonyms != null) {
                                    val str = synonyms.split(",")
                                    for (i in str.indices) {
                                        // Each noun synonym is written to Syno as a "* word" line
                                        // before its chip is added. If Syno is null, the !! throws
                                        // before that chip is created, and the catch ends the noun
                                        // section.
                                        holder.Syno!!.append("* " + str[i] + "\n")
                                        addSynonymChip(holder, str[i], "*")
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures from here on are only printed through printStackTrace, and the user
                // sees no message.
                e.printStackTrace()
            }
        }

        // Pronouns follow the noun pattern with the "pn-" marker, except that their synonyms go
        // only to chips, never to Syno.
        if (dictionaryModel.meaning!!.pronoun != null) {
            try {
                holder.Type.append("pn- Pronoun \n")
                for (x in 0 until dictionaryModel.meaning!!.pronoun!!.size) {
                    if (dictionaryModel.meaning!!.pronoun!![x].definition != null) {
                        holder.Deflay.visibility = View.VISIBLE
                        holder.Defination.append("pn- " + dictionaryModel.meaning!!.pronoun!![x].definition + " \n ")
                    } else {
                        holder.Defination.append("pn- definition not found \n ")
                    }
                    if (dictionaryModel.meaning!!.pronoun!![x].example != null) {
                        holder.Examplay.visibility = View.VISIBLE
                        holder.Example.append("pn- " + dictionaryModel.meaning!!.pronoun!![x].example + ".\n ")
                    } else {
                        holder.Example.append("pn- example not found.\n ")
                    }
                    if (dictionaryModel.meaning!!.pronoun!![x].synonyms != null) {

                        if (dictionaryModel.meaning!!.pronoun!!.size > 0) {
                            for (synonyms in dictionaryModel.meaning!!.pronoun!![x].synonyms!!) {
                                if (synonyms != null) {
                                    val str = synonyms.split(",")
                                    for (i in str.indices) {
                                        addSynonymChip(holder, str[i], "pn-")
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Conjunctions follow the pronoun pattern with the "conj-" marker.
        if (dictionaryModel.meaning!!.conjunction != null) {
            try {
                holder.Type.append("conj- Conjunction \n")
                for (x in 0 until dictionaryModel.meaning!!.conjunction!!.size) {
                    if (dictionaryModel.meaning!!.conjunction!![x].definition != null) {
                        holder.Deflay.visibility = View.VISIBLE
                        holder.Defination.append("conj- " + dictionaryModel.meaning!!.conjunction!![x].definition + " \n ")
                    } else {
                        holder.Defination.append("conj- definition not found \n ")
                    }
                    if (dictionaryModel.meaning!!.conjunction!![x].example != null) {
                        holder.Examplay.visibility = View.VISIBLE
                        holder.Example.append("conj- " + dictionaryModel.meaning!!.conjunction!![x].example + ".\n ")
                    } else {
                        holder.Example.append("conj- example not found.\n ")
                    }
                    if (dictionaryModel.meaning!!.conjunction!![x].synonyms != null) {

                        if (dictionaryModel.meaning!!.conjunction!!.size > 0) {
                            for (synonyms in dictionaryModel.meaning!!.conjunction!![x].synonyms!!) {

                                if (synonyms != null) {
                                    val str = synonyms.split(",")
                                    for (i in str.indices) {
                                        addSynonymChip(holder, str[i], "conj-")
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Same layout as the noun block, except that the synonym chips are built inline instead of
        // through addSynonymChip.
        if (dictionaryModel.meaning!!.determiner != null) {
            try {
                holder.Type.append("deter- Determiner \n")
                for (x in 0 until dictionaryModel.meaning!!.determiner!!.size) {
                    if (dictionaryModel.meaning!!.determiner!![x].definition != null) {
                        holder.Deflay.visibility = View.VISIBLE
                        holder.Defination.append("deter- " + dictionaryModel.meaning!!.determiner!![x].definition + " \n ")
                    } else {
                        holder.Defination.append("deter- definition not found \n ")
                    }
                    if (dictionaryModel.meaning!!.determiner!![x].example != null) {
                        holder.Examplay.visibility = View.VISIBLE
                        holder.Example.append("deter- " + dictionaryModel.meaning!!.determiner!![x].example + ".\n ")
                    } else {
                        holder.Example.append("deter- example not found.\n ")
                    }
                    if (dictionaryModel.meaning!!.determiner!![x].synonyms != null) {

                        if (dictionaryModel.meaning!!.determiner!!.size > 0) {
                            for (synonyms in dictionaryModel.meaning!!.determiner!![x].synonyms!!) {
                                if (synonyms != null) {
                                    val str = synonyms.split(",")
                                    for (i in str.indices) {
                                        // These chips get no layout parameters or text size and
                                        // use 5px padding, so they can look different from chips
                                        // made by addSynonymChip. Like those, they make the synonyms
                                        // section visible.
                                        val txtView = TextView(context);
                                        // The marker carries its own trailing space, so "the"
                                        // becomes "deter- the".
                                        txtView.text = "deter- " + str[i]
                                        txtView.setPadding(5, 5, 5, 5);
                                        holder.DynamicSynonyms.addView(txtView);
                                        holder.SynMain.visibility = View.VISIBLE
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Exclamations, like adverbs, read no synonyms; they add only definitions and examples
        // with the "excl-" marker.
        if (dictionaryModel.meaning!!.exclamation != null) {
            try {
                holder.Type.append("excl- Exclamation \n")
                for (x in 0 until dictionaryModel.meaning!!.exclamation!!.size) {
                    if (dictionaryModel.meaning!!.exclamation!![x].definition != null) {
                        holder.Deflay.visibility = View.VISIBLE
                        holder.Defination.append("excl- " + dictionaryModel.meaning!!.exclamation!![x].definition + " \n ")
                    } else {
                        holder.Defination.append("excl- definition not found \n ")
                    }
                    if (dictionaryModel.meaning!!.exclamation!![x].example != null) {
                        holder.Examplay.visibility = View.VISIBLE
                        holder.Example.append("excl- " + dictionaryModel.meaning!!.exclamation!![x].example + ".\n ")
                    } else {
                        holder.Example.append("excl- example not found.\n ")
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Prepositions follow the pronoun pattern with the ">" marker.
        if (dictionaryModel.meaning!!.preposition != null) {
            try {
                holder.Type.append("> Preposition \n")
                for (x in 0 until dictionaryModel.meaning!!.preposition!!.size) {
                    if (dictionaryModel.meaning!!.preposition!![x].definition != null) {
                        holder.Deflay.visibility = View.VISIBLE
                        holder.Defination.append("> " + dictionaryModel.meaning!!.preposition!![x].definition + " \n ")
                    } else {
                        holder.Defination.append("> definition not found \n ")
                    }
                    if (dictionaryModel.meaning!!.preposition!![x].example != null) {
                        holder.Examplay.visibility = View.VISIBLE
                        holder.Example.append("> " + dictionaryModel.meaning!!.preposition!![x].example + ".\n ")
                    } else {
                        holder.Example.append("> example not found.\n ")
                    }
                    if (dictionaryModel.meaning!!.preposition!![x].synonyms != null) {

                        if (dictionaryModel.meaning!!.preposition!!.size > 0) {
                            for (synonyms in dictionaryModel.meaning!!.preposition!![x].synonyms!!) {
                                if (synonyms != null) {
                                    val str = synonyms.split(",")
                                    for (i in str.indices) {
                                        addSynonymChip(holder, str[i], ">")
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Verbs append text before changing visibility, the reverse of the other sections. The
        // outcome is the same because both happen within the same bind.
        if (dictionaryModel.meaning!!.verb != null) {
            try {
                holder.Type.append("v- Verb \n")
                for (x in 0 until dictionaryModel.meaning!!.verb!!.size) {
                    if (dictionaryModel.meaning!!.verb!![x].definition != null) {
                        holder.Defination.append("v- " + dictionaryModel.meaning!!.verb!![x].definition + " \n ")
                        holder.Deflay.visibility = View.VISIBLE
                    } else {
                        holder.Defination.append("v- definition not found \n ")
                    }
                    if (dictionaryModel.meaning!!.verb!![x].example != null) {
                        holder.Example.append("v- " + dictionaryModel.meaning!!.verb!![x].example + ".\n ")
                        holder.Examplay.visibility = View.VISIBLE
                    } else {
                        holder.Example.append("v- example not found.\n ")
                    }
                    if (dictionaryModel.meaning!!.verb!![x].synonyms != null) {
                        if (dictionaryModel.meaning!!.verb!!.size > 0) {
                            for (synonyms in dictionaryModel.meaning!!.verb!![x].synonyms!!) {

                                if (synonyms != null) {
                                    val str = synonyms.split(",")
                                    for (i in str.indices) {
                                        // The "v- " marker includes a space, so "run" becomes the
                                        // chip "v- run".
                                        addSynonymChip(holder, str[i], "v- ")
                                    }

                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // This is the only section with a fallback for missing synonyms: an entry whose synonyms
        // list is null appends "ip&d- No Synonyms found" to Syno, and that entry adds no chip.
        if (dictionaryModel.meaning!!.interrogativePronounDeterminer != null) {
            try {
                holder.Type.append("ip&d- interrogative pronoun & determiner \n")
                for (x in 0 until dictionaryModel.meaning!!.interrogativePronounDeterminer!!.size) {

                    if (dictionaryModel.meaning!!.interrogativePronounDeterminer!![x].definition != null) {
                        holder.Deflay.visibility = View.VISIBLE
                        holder.Defination.append("ip&d- " + dictionaryModel.meaning!!.interrogativePronounDeterminer!![x].definition + " \n ")
                    } else {
                        holder.Defination.append("ip&d- definition not found \n ")
                    }
                    if (dictionaryModel.meaning!!.interrogativePronounDeterminer!![x].example != null) {
                        holder.Examplay.visibility = View.VISIBLE
                        holder.Example.append("ip&d- " + dictionaryModel.meaning!!.interrogativePronounDeterminer!![x].example + ".\n ")
                    } else {
                        holder.Example.append("ip&d- example not found.\n ")
                    }
                    if (dictionaryModel.meaning!!.interrogativePronounDeterminer!![x].synonyms != null) {
                        if (dictionaryModel.meaning!!.interrogativePronounDeterminer!!.size > 0) {
                            for (synonyms in dictionaryModel.meaning!!.interrogativePronounDeterminer!![x].synonyms!!) {
                                if (synonyms != null) {
                                    val str = synonyms.split(",")
                                    for (i in str.indices) {
                                        // As in the noun section, each piece goes to Syno and to a
                                        // chip, in that order, so a null Syno stops the section
                                        // before any chip is added.
                                        holder.Syno!!.append("ip&d- " + str[i] + "\n")
                                        addSynonymChip(holder, str[i], "ip&d- ")
                                    }
                                }
                            }
                        }
                    } else {
                        holder.Syno!!.append("ip&d- No Synonyms found\n")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Relative pronoun entries contribute definitions and examples only, with no synonyms.
        if (dictionaryModel.meaning!!.relativePronounDeterminer != null) {
            try {
                holder.Type.append("rp&d- Relative pronoun & determiner \n")
                for (x in 0 until dictionaryModel.meaning!!.relativePronounDeterminer!!.size) {
                    if (dictionaryModel.meaning!!.relativePronounDeterminer!![x].definition != null) {
                        holder.Deflay.visibility = View.VISIBLE
                        holder.Defination.append("rp&d- " + dictionaryModel.meaning!!.relativePronounDeterminer!![x].definition + " \n ")
                    } else {
                        holder.Defination.append("rp&d- definition not found \n ")
                    }
                    if (dictionaryModel.meaning!!.relativePronounDeterminer!![x].example != null) {
                        holder.Examplay.visibility = View.VISIBLE
                        holder.Example.append("rp&d- " + dictionaryModel.meaning!!.relativePronounDeterminer!![x].example + ".\n ")
                    } else {
                        holder.Example.append("rp&d- example not found.\n ")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The null checks are written in inverted form here, but they produce the same text and
        // visibility as the noun section.
        if (dictionaryModel.meaning!!.auxiliaryVerb != null) {
            try {
                holder.Type.append("av- AuxiliaryVerb \n")
                for (i in 0 until dictionaryModel.meaning!!.auxiliaryVerb!!.size) {
                    if (dictionaryModel.meaning!!.auxiliaryVerb!![i].definition == null) {

                        holder.Defination.append("av- definition not found \n ")
                    } else {
                        holder.Deflay.visibility = View.VISIBLE
                        holder.Defination.append("av- " + dictionaryModel.meaning!!.auxiliaryVerb!![i].definition + " \n ")
                    }
                    if (dictionaryModel.meaning!!.auxiliaryVerb!![i].example == null) {

                        holder.Example.append("av- example not found.\n ")
                    } else {
                        holder.Examplay.visibility = View.VISIBLE
                        holder.Example.append("av- " + dictionaryModel.meaning!!.auxiliaryVerb!![i].example + ".\n ")
                    }
                    if (dictionaryModel.meaning!!.auxiliaryVerb!![i].synonyms != null) {

                        if (dictionaryModel.meaning!!.auxiliaryVerb!!.size > 0) {
                            for (synonyms in dictionaryModel.meaning!!.auxiliaryVerb!![i].synonyms!!) {

                                if (synonyms != null) {
                                    val str = synonyms.split(",")
                                    // This inner i shadows the entry index i of the outer loop.
                                    // Inside it, i indexes the comma-split pieces, and the outer i
                                    // is back in scope once it ends.
                                    for (i in str.indices) {
                                        addSynonymChip(holder, str[i], "av- ")
                                    }

                                }
                            }
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Abbreviations differ from every other section: they add no heading to Type, set no
        // visibility, read no examples or synonyms and have no try block. Their definitions
        // therefore show only when an earlier section has already made the definitions layout
        // VISIBLE.
        if (dictionaryModel.meaning!!.abbreviation != null) {
            for (i in 0 until dictionaryModel.meaning!!.abbreviation!!.size) {
                if (dictionaryModel.meaning!!.abbreviation!![i].definition != null) {
                    // The marker "abre* " ends with a space, so a definition "for example" appends
                    // "abre* for example \n ".
                    holder.Defination.append("abre* " + dictionaryModel.meaning!!.abbreviation!![i].definition + " \n ")
                } else {
                    holder.Defination.append("abre* definition not found \n ")
                }
            }
        }
    }
}
}
