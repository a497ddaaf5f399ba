package app.browse

import android.app.Dialog
import annotations.AnnotationDescriptor
import builders.ListBuilder
import builtins.Names
import builtins.TypeUtils
import collectionutils.CollectionUtils
import collectionutils.Iterables
import com.google.android.datatransport.runtime.scheduling.persistence.a_2
import com.google.android.gms.internal.pal.v3_2
import com.welvibex.android.Application
import com.welvibex.android.api.AppInternalErrorException
import com.welvibex.android.api.NotLoggedInException
import com.welvibex.android.model.browse.Browse
import com.welvibex.android.model.intro.SimpleEntityChange
import com.welvibex.android.model.user.HistoryHideState
import com.welvibex.android.view.MainActivity
import com.welvibex.androidapp.R
import components.SourceElementFactory
import descriptors.ClassDescriptor
import descriptors.SourceElement
import descriptorutil.DescriptorUtils
import deserialization.DeserializedClass
import deserialization.LazyAnnotations
import dispatch.Handler2
import enhancement.Pair
import enhancement.QualifierMap
import enhancement.Qualifiers
import enhancement.Resolver2
import header.Kind
import impl.Declaration
import impl.EnumEntryDescriptor
import impl.PropertyImpl
import app.intro.ReferenceKind
import javaannotations.Wrapped
import javamodel.JavaField
import javamodel.LoadedJavaClass
import javastructure.JavaClass
import kotlin.jvm.internal.Lambda
import kotlinclass.Found
import lambdas.IndexedLambda
import lazyannotations.LazyAnnotationsFactory
import listutils.Lists
import metadata.Version
import names.ClassId
import names.Name
import proto.EnumEntry
import qualifiers.ClassRequest
import qualifiers.Mode
import qualifiers.QualifierResolverBase
import app.classfinder.ClassDataFinder
import reflect.ClassInfo
import reflectutil.ClassInfoFactory
import resolve.ResolverComponents
import scope.ClassHolder
import scope.ClassMemberScope
import app.scope.DescriptorHolder
import app.scope.EmptyResultMarker
import scope.Marked
import scope.MemberScopeLambda
import app.scope.NothingMarker
import scope.Request
import scope.RequestHolder
import storage.ComputedValue
import storage.LazyValue
import storage.LockBasedStorage
import sync.MutexImpl
import synthetic.SyntheticPartsProvider
import types.Type
import types.TypeProjection
import typesystem.TypeParameterMarker
import typesystem.TypeSystemContext
import app.util.DialogBuilderFactory
import app.ads2.InstanceIdHolder
import wrap.ErrorReporter

/**
 * Function object shared by several call sites; [kind] selects which behavior runs.
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val capture: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Shared by kinds 3 and 8. Kind 3 looks the name up in a Java member scope, and any other kind
     * reads enum entries from the v3_2 map. Both return null when nothing matches the name.
     */
    fun resolveMember(name: Name): ClassDescriptor? {
        var result: ClassDescriptor? = null
        when (kind) {
            // The checks run in a fixed order: inner class names, then generated class names, then
            // enum entry fields. A name found in an earlier set never reaches a later lookup.
            3 -> {
                val scope = receiver as ClassMemberScope
                val contains = (scope.innerClassNames.invoke() as Set<*>).contains(name)
                val ownerDescriptor = scope.ownerDescriptor
                if (contains) {
                    val context = capture as a_2
                    val classFinder = (context.b_2 as ResolverComponents).classFinder
                    // Throws if the owner descriptor has no class id, so a nested id can always be
                    // formed.
                    val ownerId = DescriptorUtils.classIdOf(ownerDescriptor)!!
                    val nestedId = ownerId.nested(name)
                    val outerClass = scope.jClass
                    val javaClass = classFinder.findClass(ClassRequest(nestedId, outerClass, 2))
                    if (javaClass != null) {
                        val descriptor = ClassHolder(context, ownerDescriptor, javaClass, null)
                        result = descriptor
                    }
                } else if ((scope.generatedClassNames.invoke() as Set<*>).contains(name)) {
                    val context = capture as a_2
                    val generated = ListBuilder<ClassDescriptor>()
                    ((context.b_2 as ResolverComponents).syntheticParts as SyntheticPartsProvider)
                        .generateNestedClasses(context, ownerDescriptor, name, generated)
                    Lists.build(generated)
                    val count = generated.size
                    // Zero generated classes leaves the result null, one is returned, and more
                    // than one throws IllegalStateException.
                    if (count != 0) {
                        if (count != 1) {
                            throw IllegalStateException("Multiple classes with same name are generated: $generated")
                        }
                        result = CollectionUtils.single(generated) as ClassDescriptor
                    }
                } else {
                    val enumField = (scope.enumEntryFields.invoke() as Map<*, *>)[name] as JavaField?
                    if (enumField != null) {
                        val context = capture as a_2
                        val storage = context.f()
                        val compute = MemberScopeLambda(scope, 2)
                        // Throws ClassCastException if the storage from f() is not a
                        // LockBasedStorage.
                        val lockBased = storage as LockBasedStorage
                        // The enum entry's value is computed lazily through MemberScopeLambda, not
                        // when the descriptor is created.
                        val lazyValue = LazyValue(lockBased, compute)
                        result = EnumEntryDescriptor.create(
                            context.f(),
                            scope.ownerDescriptor,
                            name,
                            lazyValue,
                            LazyAnnotationsFactory.resolve(context, enumField),
                            ((context.b_2 as ResolverComponents).sourceFactory as SourceElementFactory).sourceFor(enumField)
                        )
                    }
                }
                return result
            }
            else -> {
                // An absent name yields null. The entry's annotations are only built when first
                // requested.
                val enumData = receiver as v3_2
                val entry = (enumData.b_2 as Map<*, *>)[name] as EnumEntry?
                if (entry != null) {
                    val owner = capture as DeserializedClass
                    result = EnumEntryDescriptor.create(
                        owner.context.components.storageManager,
                        owner,
                        name,
                        enumData.d_2 as ComputedValue,
                        LazyAnnotations(owner.context.components.storageManager, IndexedLambda(15, owner, entry)),
                        SourceElement.NONE
                    )
                }
                return result
            }
        }
    }

    /**
     * The kind decides the return type. Kinds 0, 1 and 9 upward return Unit, kind 2 a collection,
     * kinds 3, 4 and 8 a descriptor or null, kind 5 Qualifiers, kind 6 a Boolean, and kind 7 a
     * list or null.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Kind 0 renders a loaded Browse only while the fragment is attached and active. Any
            // exception is reported, stored as the failure and shown as an error instead of
            // reaching the caller.
            0 -> {
                val browse = value as Browse
                val fragment = receiver as BrowseFragment2
                try {
                    if (fragment.isAttachedAndActive()) {
                        // Clears the previous failure so that a successful display does not keep
                        // showing an old error.
                        fragment.failure = null
                        fragment.displayBrowse(capture as MainActivity, browse)
                    }
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                    fragment.failure = AppInternalErrorException(e)
                    val activity: MainActivity = fragment.welvibexActivity
                    fragment.showError(activity, 3)
                }
                return Unit
            }

            // Kind 1 acts only on a hide result that carries an error while the fragment is
            // active. A successful hide does nothing here.
            1 -> {
                val state = value as HistoryHideState
                val fragment = receiver as ContinueWatchingFragment
                if (fragment.isAttachedAndActive() && state.error != null) {
                    if (state.error is NotLoggedInException) {
                        // When not logged in, the history and its position counters are reset to
                        // zero before the reference screen opens, so the list starts fresh
                        // afterwards.
                        fragment.historyViewModel.clear()
                        fragment.loadingFlag = false
                        fragment.firstVisiblePosition = 0
                        fragment.lastHistorySize = 0
                        val activity: MainActivity = fragment.welvibexActivity
                        activity.openReferenceFragment(
                            ReferenceKind.REF_HISTORY_DISMISS,
                            SimpleEntityChange(state.historyItemId, false)
                        )
                    } else {
                        val errorDialog: Dialog = DialogBuilderFactory.createErrorDialogWithCause(
                            capture as MainActivity,
                            fragment.getString(R.string.hide_video_error),
                            state.error
                        )
                        // The dialog is attached to the fragment before it is shown.
                        InstanceIdHolder.instance.register(errorDialog, fragment, null)
                        errorDialog.show()
                        // Posted after the dialog is shown, so it runs on a later scheduler turn.
                        Application.instance.post(DeferredAction(fragment, 0))
                    }
                }
                return Unit
            }

            // Kind 2: if the name matches the property itself, only the property is returned.
            // Otherwise the result is the methods with that name from the scope and from its
            // supertypes.
            2 -> {
                val accessorName = value as Name
                val property: Declaration = receiver as PropertyImpl
                val collection: Collection<*>
                if (property.name == accessorName) {
                    collection = Lists.singleton(property) as Collection<*>
                } else {
                    val scope = capture as ClassMemberScope
                    val list = ClassMemberScope.searchMethodsByName(scope, accessorName)
                    collection = CollectionUtils.plus(ClassMemberScope.searchMethodsInSupertypes(scope, accessorName), list)
                }
                return collection
            }

            3 -> return resolveMember(value as Name)

            4 -> {
                // Look for a compiled Kotlin class first, then fall back to the plain Java class.
                val request = value as Request
                val holder = receiver as RequestHolder
                val packageName = holder.packageFragment.fqName
                val requestedName = request.name
                val classId = ClassId(packageName, requestedName)
                val ownContext = holder.context
                var jClass: JavaClass? = request.jClass
                val found: Found?
                if (jClass != null) {
                    val kotlinClassFinder = ((capture as a_2).b_2 as ResolverComponents).kotlinClassFinder
                    val dataFinder = kotlinClassFinder as ClassDataFinder
                    val className = (jClass as LoadedJavaClass).fqName().asString()
                    val loadedClass = kotlin.jvm.internal.j_2.G(dataFinder.classLoader, className)
                    found = if (loadedClass != null) {
                        val info = ClassInfoFactory.create(loadedClass)
                        if (info != null) Found(info) else null
                    } else {
                        null
                    }
                } else {
                    val kotlinClassFinder = ((capture as a_2).b_2 as ResolverComponents).kotlinClassFinder
                    found = (kotlinClassFinder as ClassDataFinder).findKotlinClass(classId, Version.DEFAULT)
                }
                val binaryClass = found?.kotlinClass
                val binaryId: ClassId? = if (binaryClass != null) (binaryClass as ClassInfo).classId() else null
                var resolved: Any? = null
                // Nested or local compiled classes are skipped, which leaves the result null.
                if (binaryId == null || !binaryId.isNestedClass() && !binaryId.isLocal) {
                    // NothingMarker means no compiled class was found and permits the Java
                    // fallback. EmptyResultMarker means a compiled class exists but its header
                    // kind is not CLASS, which ends the lookup with null.
                    var lookup: com.bumptech.glide.d = NothingMarker
                    if (binaryClass != null) {
                        val info = binaryClass as ClassInfo
                        if (info.header.kind == Kind.CLASS) {
                            val resolver = (ownContext.b_2 as ResolverComponents).deserializedDescriptorResolver
                            val classData = resolver.readClassData(binaryClass)
                            val descriptor: ClassDescriptor? = if (classData == null) {
                                null
                            } else {
                                resolver.components().classDeserializer.deserializeClass(info.classId(), classData)
                            }
                            if (descriptor != null) {
                                lookup = DescriptorHolder(descriptor)
                            }
                        } else {
                            lookup = EmptyResultMarker
                        }
                    }
                    if (lookup is DescriptorHolder) {
                        resolved = lookup.descriptor
                    } else if (lookup !is EmptyResultMarker) {
                        if (lookup !is NothingMarker) {
                            // Any other marker type throws.
                            throw NoWhenBranchMatchedException()
                        }
                        // The Java class is searched for only if the request did not supply one.
                        if (jClass == null) {
                            jClass = ((capture as a_2).b_2 as ResolverComponents).classFinder
                                .findClass(ClassRequest(classId, null, 4))
                        }
                        val fqName = if (jClass != null) (jClass as LoadedJavaClass).fqName() else null
                        // A Java class is accepted only when its direct parent is this package
                        // fragment. For package a.b, class a.b.C matches, while a.b.c.D, whose
                        // parent is a.b.c, gives null.
                        if (fqName != null && !fqName.isRoot()) {
                            val parent = fqName.parent()
                            val packageFragment = holder.packageFragment
                            if (parent == packageFragment.fqName) {
                                resolved = ClassHolder(capture as a_2, packageFragment, jClass, null)
                            }
                        }
                    }
                }
                return resolved
            }

            // Kind 5: an entry in the qualifier map for the index wins. Otherwise the array
            // element is used, and NONE is returned when neither exists.
            5 -> {
                val index = (value as Number).toInt()
                val qualifierMap = receiver as QualifierMap?
                if (qualifierMap != null) {
                    val byIndex = qualifierMap.byIndex as Map<*, *>?
                    if (byIndex != null) {
                        val qualifiers = byIndex[index] as Qualifiers?
                        if (qualifiers != null) {
                            return qualifiers
                        }
                    }
                }
                val array = capture as Array<Qualifiers>
                // Valid indices are 0 through size-1. With a 2-element array, index 2 or -1 gives
                // NONE, and an empty array never matches.
                if (index >= 0 && index <= array.size - 1) {
                    return array[index]
                }
                return Qualifiers.NONE
            }

            // Kind 6 decides whether an annotation applies as a type annotation.
            6 -> {
                val resolver = receiver as Resolver2
                val type = (capture as Pair).type
                val annotation = value as AnnotationDescriptor
                if (annotation is Wrapped) {
                    // A wrapped annotation is resolved before any of its properties are read.
                    annotation.ensureResolved()
                }
                val isMarked = annotation is Marked
                val context = resolver.context
                if (isMarked) {
                    // A Marked annotation counts when it is flagged as type-use, or whenever the
                    // mode is TYPE_PARAMETER_BOUNDS.
                    if ((annotation as Marked).isTypeUse) {
                        return true
                    }
                    if (resolver.mode == Mode.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                // Otherwise the annotation counts only on a type-parameter type, and only if its
                // TARGET argument includes the enum value named TYPE. A missing TARGET gives
                // false.
                if (type != null && TypeUtils.isTypeParameter(type as Type)) {
                    val qualifierResolver = (context.b_2 as ResolverComponents).qualifierResolver
                    val target = qualifierResolver.argumentValue(annotation, Names.TARGET)
                    var targetsType = false
                    if (target != null) {
                        val targetNames = qualifierResolver.enumValueNames(target, false)
                        if (!targetNames.isEmpty()) {
                            for (targetName in targetNames) {
                                if (targetName == "TYPE") {
                                    targetsType = true
                                    break
                                }
                            }
                        }
                    }
                    if (targetsType) {
                        return true
                    }
                }
                return false
            }

            // Kind 7 pairs each type argument with its parameter. It returns null for a raw type
            // when skipRawTypes is set, or when the type, its constructor or its parameters are
            // missing.
            7 -> {
                val pair = value as Pair
                val resolver = receiver as Resolver2
                val skipRaw = resolver.skipRawTypes
                val type = pair.type
                val typeSystem = capture as TypeSystemContext
                if (skipRaw) {
                    val rawType = if (type != null) {
                        val flexible = typeSystem.asFlexibleType(type)
                        if (flexible != null) typeSystem.asRawType(flexible) else null
                    } else {
                        null
                    }
                    if (rawType != null) {
                        return null
                    }
                }
                if (type != null) {
                    val constructor = typeSystem.typeConstructor(type)
                    if (constructor != null) {
                        val parameters = typeSystem.parameters(constructor)
                        if (parameters != null) {
                            val parameterIterable = parameters as Iterable<*>
                            val arguments = typeSystem.arguments(type) as Iterable<*>
                            val parameterIterator = parameterIterable.iterator()
                            val argumentIterator = arguments.iterator()
                            // Pairing is positional and stops at the shorter sequence, so 3
                            // parameters with 2 arguments yield 2 pairs.
                            val size = Math.min(Iterables.sizeOf(parameterIterable), Iterables.sizeOf(arguments))
                            val result = ArrayList<Pair>(size)
                            while (parameterIterator.hasNext() && argumentIterator.hasNext()) {
                                val parameter = parameterIterator.next() as TypeParameterMarker
                                val argument = argumentIterator.next() as TypeProjection
                                val isStar = typeSystem.isStarProjection(argument)
                                val qualifiers = pair.qualifiers
                                // A star projection carries no type and keeps the outer qualifiers
                                // unchanged. Any other argument merges the outer qualifiers with
                                // those taken from its own annotations.
                                val element = if (isStar) {
                                    Pair(null, qualifiers, parameter)
                                } else {
                                    val argumentType = typeSystem.typeOf(argument)
                                    val qualifierResolver: QualifierResolverBase =
                                        (resolver.context.b_2 as ResolverComponents).qualifierResolver
                                    Pair(argumentType, qualifierResolver.extractQualifiers(qualifiers, argumentType.annotations), parameter)
                                }
                                result.add(element)
                            }
                            return result
                        }
                    }
                }
                return null
            }

            8 -> return resolveMember(value as Name)

            // Kind 9 and every higher kind go through the Throwable overload and return Unit.
            9 -> {
                invoke(value as Throwable)
                return Unit
            }

            else -> {
                invoke(value as Throwable)
                return Unit
            }
        }
    }

    /**
     * Kind 9 removes the captured Runnable from the handler. Every other kind unlocks the
     * MutexImpl, passing capture as the unlock argument.
     */
    fun invoke(error: Throwable) {
        when (kind) {
            9 -> (receiver as Handler2).handler.removeCallbacks(capture as Runnable)
            else -> (receiver as MutexImpl).unlock(capture)
        }
    }
}
